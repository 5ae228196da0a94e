/*
 * Subclass of Plan that adds no members and inherits everything as is.
 */
package com.obmeren.smartxm.domain;

public class SubPlan extends Plan {
}
