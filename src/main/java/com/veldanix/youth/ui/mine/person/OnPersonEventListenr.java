/*
 * Lets the English-name edit screen tell its host to restore the title.
 */
package com.veldanix.youth.ui.mine.person;

public interface OnPersonEventListenr {
    /**
     * 从修改英文名回来，需要设置标题
     */
    void backFromModifyEnam();
}
