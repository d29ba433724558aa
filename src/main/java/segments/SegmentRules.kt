/*
 * Turns the grouped nodes around a RouteNode into numeric entries on a ResultSink. Both entry
 * points gather the children whose properties contain the group key. They then ask
 * areSegmentsCompact whether those nodes spread further along x than along y, and use the answer
 * to pick which argument slot receives the count. addNeighborResult works upward from a node to
 * its parent's grouped children, while addGroupedResult works downward from a node to its own.
 */
package segments

import geometry.PackedOffset
import geometry.pack
import kotlin.math.abs
import nodes.PropertyKeys
import nodes.RouteNode
import nodes.findProperty
import sink.ResultSink

abstract class SegmentRules {
    companion object {
        @JvmStatic
        fun addNeighborResult(source: RouteNode, sink: ResultSink) {
            android.support.v4.media.a_2.a(findProperty(source.properties(), PropertyKeys.itemOffsetKey()))
            // Nothing is written when the source has no parent, when the parent lacks the children
            // property, or when the source carries no group key.
            source.parent()?.let { parent ->
                if (findProperty(parent.properties(), PropertyKeys.childrenKey()) != null) {
                    android.support.v4.media.a_2.a(findProperty(parent.properties(), PropertyKeys.offsetKey()))
                    if (source.properties().contains(PropertyKeys.groupKey())) {
                        val list: MutableList<RouteNode> = mutableListOf()
                        // Number of grouped siblings placed before the source node
                        var precedingCount = 0
                        // The list includes the source itself when it is among the parent's
                        // children. precedingCount counts only strictly smaller orders, so
                        // siblings with the same order are not counted.
                        parent.children().forEach { node ->
                            if (node.properties().contains(PropertyKeys.groupKey())) {
                                list.add(node)
                                if (node.placement().order() < source.placement().order()) {
                                    precedingCount++
                                }
                            }
                        }
                        if (!list.isEmpty()) {
                            val allSameX = areSegmentsCompact(list)
                            // Example: grouped siblings with orders 0, 1 and 2, with the source at
                            // 2, give precedingCount 2. This yields (0, 1, 2, 1, …) when they
                            // spread mainly along x, otherwise (2, 1, 0, 1, …). The last argument
                            // is the source's group value, false when absent.
                            val itemInfo = ResultSink.ItemInfo.of(
                                if (allSameX) 0 else precedingCount,
                                1,
                                if (allSameX) precedingCount else 0,
                                1,
                                false,
                                source.properties().getOrElse(PropertyKeys.groupKey()) { false }
                            )
                            // ItemInfo.of can yield null, and in that case the sink is left
                            // unchanged.
                            if (itemInfo != null) {
                                sink.setItemInfo(itemInfo)
                            }
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun addGroupedResult(source: RouteNode, sink: ResultSink) {
            android.support.v4.media.a_2.a(findProperty(source.properties(), PropertyKeys.offsetKey()))
            val list: MutableList<RouteNode> = mutableListOf()
            // Children are scanned only when the source carries the children property; otherwise
            // the list stays empty and nothing is written.
            if (findProperty(source.properties(), PropertyKeys.childrenKey()) != null) {
                source.children().forEach { node ->
                    if (node.properties().contains(PropertyKeys.groupKey())) {
                        list.add(node)
                    }
                }
            }
            if (!list.isEmpty()) {
                val allSameX = areSegmentsCompact(list)
                // Example: four grouped children spread mainly along x give (1, 4, false, 0). When
                // they spread mainly along y, or tie, the result is (4, 1, false, 0).
                sink.setGroupInfo(
                    ResultSink.GroupInfo.of(
                        if (allSameX) 1 else list.size,
                        if (allSameX) list.size else 1,
                        false,
                        0
                    )
                )
            }
        }

        // True when the summed horizontal distance between consecutive nodes exceeds the vertical one.
        private fun areSegmentsCompact(list: List<RouteNode>): Boolean {
            // Zero or one node counts as compact. This also keeps the reduce below off an empty
            // list, since two or more nodes yield at least one offset.
            if (list.size < 2) return true
            var prev: RouteNode? = null
            val offsets = mutableListOf<PackedOffset>()
            for (node in list) {
                // Each consecutive pair contributes the absolute x and y gaps between their
                // offsets, packed into one PackedOffset; the first node only seeds prev.
                prev?.let {
                    PackedOffset.of(
                        pack(
                            abs(PackedOffset.x(it.position().offset()) - PackedOffset.x(node.position().offset())),
                            abs(PackedOffset.y(it.position().offset()) - PackedOffset.y(node.position().offset()))
                        )
                    )
                }?.let { offsets.add(it) }
                prev = node
            }
            // Sums all pair gaps component-wise.
            val total = offsets.reduce<PackedOffset, PackedOffset> { a, b ->
                PackedOffset.of(PackedOffset.plus(a.packed, b.packed))
            }
            return PackedOffset.y(total.packed) < PackedOffset.x(total.packed)
        }
    }
}
