/*
 * Lets a screen's parts reach the component that screen built, typed as T.
 */
package io.gallero.sdk.ui.di;

/**
 * A screen that holds the dependency graph its parts take their dependencies from.
 */
public interface HasComponent<T> {
    T getComponent();
}
