package com.obmeren.qr;

public class QRPrefix {
    static char nak = '@';
    static char del = '\u007f';
    public static final String staffprefix = "\u0006\t" + del;
    public static final String clientprefix = "\b\t" + del;
}
