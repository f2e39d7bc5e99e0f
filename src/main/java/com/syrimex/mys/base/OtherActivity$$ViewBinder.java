package com.syrimex.mys.base;

import butterknife.ButterKnife;

/**
 * OtherActivity binds no views of its own, so nothing is required of its subclasses' layouts.
 * Subclass binders extend this one and call super first.
 */
public class OtherActivity$$ViewBinder<T extends OtherActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    }

    @Override
    public void unbind(T target) {
    }
}
