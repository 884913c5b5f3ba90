/*
 * Empty marker interface that adds no members; most model classes here implement it.
 */
package com.wellara.apm.base.request

interface ProguardKeep {
}
