/*
 * Empty interface serving as the type bound for graph, node and prefetcher data.
 */
package app.media.pipeline

interface NodeData
