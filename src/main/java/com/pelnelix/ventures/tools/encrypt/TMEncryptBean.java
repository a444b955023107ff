package com.pelnelix.ventures.tools.encrypt;

/** Whether the server's config file says it supports encryption. */
public class TMEncryptBean {
    public static boolean encrypt = false;
}
