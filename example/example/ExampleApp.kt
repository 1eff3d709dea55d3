package example

import android.app.Application

/** The example app's Application: it starts the SDK the way an app does, with the key given to the start. */
class ExampleApp : Application()
