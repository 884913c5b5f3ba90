/*
 * Supplies a new RecommendSkitAdapter on each invoke, usable wherever a no-argument adapter
 * factory is expected.
 */
package com.lansanex.guaziskits.home.theater

import home.theater.adapter.RecommendSkitAdapter

object RecommendSkitAdapterFactory : () -> RecommendSkitAdapter {
    override fun invoke(): RecommendSkitAdapter {
        return RecommendSkitAdapter()
    }
}
