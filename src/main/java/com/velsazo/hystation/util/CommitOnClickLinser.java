package com.velsazo.hystation.util;

/**
 * Result callback of the dialogs: the dialog passes what the user chose.
 */
public interface CommitOnClickLinser {
    void onCommitBack(Object obj);
}
