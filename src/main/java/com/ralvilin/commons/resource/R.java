package com.ralvilin.commons.resource;

public final class R {

  private R() {
  }
}
