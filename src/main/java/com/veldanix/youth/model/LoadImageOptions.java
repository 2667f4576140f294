/*
 * Declares an empty class with no fields, constructors or methods beyond those inherited from
 * Object.
 */
package com.veldanix.youth.model;

public class LoadImageOptions {
}
