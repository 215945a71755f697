/*
 * Three permission kinds a screen can ask for: camera, gallery, location.
 */
package com.obvitra.template.Core;

public enum PermissionEnum {
    CAMERA,GALLERY,LOCATION
}
