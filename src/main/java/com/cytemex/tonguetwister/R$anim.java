package com.cytemex.tonguetwister;

public final class R$anim {
    private R$anim() {}
}
