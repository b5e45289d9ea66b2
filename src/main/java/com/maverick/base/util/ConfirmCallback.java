package com.maverick.base.util;

/**
 * Answer of a confirm dialog: {@link #onConfirm} or {@link #onCancel}, each with a tag (empty when
 * the dialog has none). Implementers either override these two or one of the other pairs, which
 * receive the same answers: onShared/onSuccess/onShareSuccess for a confirmation and
 * onFailure/onShareCancel for a cancel.
 *
 * <p>Written in Java so that Kotlin implementers may declare the tag nullable or not.
 */
public interface ConfirmCallback {

    default void onConfirm(String tag) {
        onShared(tag);
        onSuccess(tag);
        onShareSuccess(tag);
    }

    default void onCancel(String tag) {
        onFailure(tag);
        onShareCancel(tag);
    }

    default void onShared(String tag) {
    }

    default void onSuccess(String tag) {
    }

    default void onShareSuccess(String tag) {
    }

    default void onFailure(String tag) {
    }

    default void onShareCancel(String tag) {
    }
}
