/*
 * Receives changes to button activation, either for one button id or for all buttons.
 */
package com.bravarel.sonsinfantis2.Abstractions;

public interface Observer {

    public void update(int id, Boolean status);
    public void updateAll(Boolean status);
}
