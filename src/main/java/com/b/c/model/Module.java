/*
 * Observable base class with an empty init hook that the registry calls after constructing a
 * module.
 */
package com.b.c.model;

public class Module extends Observable {
	public void init() {
	}
}
