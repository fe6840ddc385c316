package com.cytemex.tonguetwister;

public final class R$menu {
    private R$menu() {}
}
