/*
 * Generic pair holding two values of any types in public final fields set once.
 */
package com.veldanix.youth.model;

public class TwoCouple<A, B> {

    public final A valueA;
    public final B valueB;

    public TwoCouple(A valueA, B valueB) {
        this.valueA = valueA;
        this.valueB = valueB;
    }
}
