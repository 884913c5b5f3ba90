/*
 * Empty marker interface with no members; both bean classes implement it.
 */
package com.cylatia.track;

public interface ProguardKeep {}
