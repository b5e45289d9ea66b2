/*
 * Empty class with no fields, methods or declared constructors.
 */
package com.maverick.base.util.login;

public class LoginReserved {
}
