package com.ixnezo.project.bean;

/**
 * The same charge as QR_PAY_DETAILS, read by the order detail screen.
 */
public class QR_PAY_DETAILS2 extends QR_PAY_DETAILS {
}
