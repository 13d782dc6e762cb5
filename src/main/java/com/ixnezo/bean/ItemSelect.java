package com.ixnezo.bean;

import com.ixnezo.project.bean.ItemDisplay;

/**
 * An entry of the select popup (PopuWindowUtil): an id plus the name shown in the list.
 */
public interface ItemSelect extends ItemDisplay {
}
