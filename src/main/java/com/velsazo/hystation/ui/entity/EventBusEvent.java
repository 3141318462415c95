/*
 * An empty serializable type with no fields, so an instance carries no data beyond its type.
 */
package com.velsazo.hystation.ui.entity;

import java.io.Serializable;

public class EventBusEvent implements Serializable {
}
