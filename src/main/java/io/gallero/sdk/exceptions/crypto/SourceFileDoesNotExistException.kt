package io.gallero.sdk.exceptions.crypto

import java.io.FileNotFoundException

/** The file to read or copy does not exist. */
class SourceFileDoesNotExistException : FileNotFoundException("Source file does not exist")
