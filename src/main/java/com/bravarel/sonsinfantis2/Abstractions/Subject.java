/*
 * Registers observers and passes a button id and its status on to them.
 */
package com.bravarel.sonsinfantis2.Abstractions;

public interface Subject {
    public void addObserver(Observer observer);
    public void notifyObservers(int id, Boolean status);
}
