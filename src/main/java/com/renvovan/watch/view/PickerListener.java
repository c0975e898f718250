/*
 * Single callback that receives the picker's chosen item as text.
 */
package com.renvovan.watch.view;

/**
 * Told which item the picker stopped on.
 */
interface PickerListener {

    void onSelect(String item);
}
