package com.calletro.genericapp.configuration;

import com.calletro.util.epg.DefaultProgramReminderDialogConfiguration;

/**
 * The generic app's reminder alert: the default title, texts and buttons.
 */
public class ProgramReminderDialogConfiguration extends DefaultProgramReminderDialogConfiguration {
}
