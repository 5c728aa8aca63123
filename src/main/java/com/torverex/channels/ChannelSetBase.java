/*
 * Empty abstract base type with no members or behaviour of its own.
 */
package com.torverex.channels;

public abstract class ChannelSetBase {}
