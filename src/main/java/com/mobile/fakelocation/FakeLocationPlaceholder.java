/*
 * Declares an empty final class with no fields or methods.
 */
package com.mobile.fakelocation;

public final class FakeLocationPlaceholder {}
