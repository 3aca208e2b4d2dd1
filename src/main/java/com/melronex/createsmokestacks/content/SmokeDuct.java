package com.melronex.createsmokestacks.content;

/**
 * Marker for blocks that carry smoke through a duct network.
 */
public interface SmokeDuct {
}
