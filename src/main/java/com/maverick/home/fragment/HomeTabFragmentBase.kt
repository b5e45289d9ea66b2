/*
 * Declares HomeTabFragmentBase as an EmptyStub subclass with no members of its own.
 */
package com.maverick.home.fragment

import app.stub.EmptyStub

class HomeTabFragmentBase : EmptyStub()
