/*
 * Empty class with no fields or methods; only its type can carry meaning.
 */
package com.velsazo.hystation.ui.entity;

public class Update {
}
