package com.cytemex.tonguetwister;

public final class R$mipmap {
    private R$mipmap() {}
}
