/*
 * Calls showNextView on the CustomImageSwitcher held by its ImageSwitcherTask.
 */
package com.calletro.util.ui;

class ImageSwitcherNextRunnable implements Runnable {
    final CustomImageSwitcher.ImageSwitcherTask switcherTask;

    ImageSwitcherNextRunnable(CustomImageSwitcher.ImageSwitcherTask switcherTask) {
        this.switcherTask = switcherTask;
    }

    @Override
    public void run() {
        this.switcherTask.switcher.showNextView();
    }
}
