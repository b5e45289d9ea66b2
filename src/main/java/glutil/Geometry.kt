package glutil

import kotlin.math.sqrt

/**
 * Points, vectors, rays and planes for picking on the card.
 */
object Geometry {

    data class Vec3(val x: Float, val y: Float, val z: Float) {
        fun plus(v: Vec3) = Vec3(x + v.x, y + v.y, z + v.z)
        fun minus(v: Vec3) = Vec3(x - v.x, y - v.y, z - v.z)
        fun scale(f: Float) = Vec3(x * f, y * f, z * f)
        fun dot(v: Vec3) = x * v.x + y * v.y + z * v.z
        fun length() = sqrt(dot(this))
    }

    /** A plane's normal vector. */
    data class Normal(val x: Float, val y: Float, val z: Float) {
        fun toVec3() = Vec3(x, y, z)
    }

    data class Ray(val point: Vec3, val vector: Vec3)

    data class Plane(val point: Vec3, val normal: Normal)

    /** The vector from [from] to [to]. */
    fun direction(from: Vec3, to: Vec3): Vec3 = to.minus(from)

    /**
     * Where [ray] meets [plane]; a ray parallel to the plane gives its own start point.
     */
    fun intersect(ray: Ray, plane: Plane): Vec3 {
        val n = plane.normal.toVec3()
        val denominator = ray.vector.dot(n)
        if (denominator == 0f) return ray.point
        val t = plane.point.minus(ray.point).dot(n) / denominator
        return ray.point.plus(ray.vector.scale(t))
    }
}
