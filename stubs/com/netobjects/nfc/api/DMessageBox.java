// Stand-in for the host program's component API, which is not here (see README).
package com.netobjects.nfc.api;

public class DMessageBox
{
}
