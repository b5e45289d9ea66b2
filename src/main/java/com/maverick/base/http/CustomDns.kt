package com.maverick.base.http

import java.net.Inet4Address
import java.net.InetAddress
import okhttp3.Dns

/**
 * System DNS with IPv4 addresses tried first: on networks with broken IPv6 routes a connection
 * then does not wait for an IPv6 attempt to time out before falling back.
 */
class CustomDns : Dns {
    override fun lookup(hostname: String): List<InetAddress> =
        Dns.SYSTEM.lookup(hostname).sortedBy { if (it is Inet4Address) 0 else 1 }
}
