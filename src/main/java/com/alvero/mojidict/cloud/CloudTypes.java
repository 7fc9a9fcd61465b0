/*
 * Integer codes sent as targetType; FolderCloudApi uses FOLDER to mark a child folder under its
 * parent.
 */
package com.alvero.mojidict.cloud;

/**
 * The kinds of objects on the server; a folder entry's target type is one of them.
 */
public class CloudTypes {
    public static final int WORD = 102;
    public static final int FOLDER = 1000;
}
