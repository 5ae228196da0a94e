package com.obmeren.smartxm.domain;

/**
 * Parent of SubPlan; it declares no members.
 */
public class Plan {
}
