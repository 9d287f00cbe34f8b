/*
 * A check option labelled Transparent that starts with the given checked state.
 */
package com.renbevo.j.b.option;

public class TransparentOption extends CheckOption {

    public TransparentOption(boolean initChecked) {
        super("Transparent", initChecked);
    }
}
