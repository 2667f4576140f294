/*
 * An empty marker object with no fields; only its type carries meaning.
 */
package com.veldanix.youth.model.event;

public class ModifyProfileEvent {


    public ModifyProfileEvent() {
    }
}
