/*
 * Holds a list of n_2 items, replaced by reference through the setter.
 */
package app.crash.form;

import java.util.List;

import m.n_2;

public class ItemsHolder {

    public List<n_2> items;

    public void setItems(List<n_2> items) {
        this.items = items;
    }
}
