package cn.belrivel.ui;

/**
 * Declares no members; all behaviour comes from BelrivelActivity.
 */
public class Type extends BelrivelActivity {
}
