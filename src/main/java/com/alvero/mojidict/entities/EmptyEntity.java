package com.alvero.mojidict.entities;

/**
 * The row of a discover feed with nothing in it.
 */
public class EmptyEntity {
}
