package com.velsazo.hystation.ui.entity;

/**
 * EventBus event that BaseActivity subscribes to (its eventMessage hook); it carries nothing.
 */
public class ResultBoMessage {
}
