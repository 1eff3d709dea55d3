package io.gallero.check.model

import io.gallero.genericdocument.entity.GenericDocument

/**
 * A cheque read by the native recognizer: its document, typed by the country layout of its MICR
 * line (UnknownCheck when none fits), with the raw line in its RawString field.
 */
class Result(val document: GenericDocument)
