package com.cytemex.tonguetwister;

public final class R$attr {
    private R$attr() {}
}
