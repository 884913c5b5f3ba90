/*
 * Plain Exception subclass that carries only a message string, with no cause.
 */
package com.lansanex.guaziskits.util

class ImagePipelineException(msg: String) : Exception(msg)
