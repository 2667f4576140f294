/*
 * Immutable holder for a single string, set once through the constructor into eNmae.
 */
package com.veldanix.youth.model.event;

public class ModifyEnameEvent {
    public final String eNmae;

    public ModifyEnameEvent(String eNmae) {
        this.eNmae = eNmae;
    }
}
