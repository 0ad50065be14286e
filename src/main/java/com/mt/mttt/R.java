package com.mt.mttt;

public final class R {
}
