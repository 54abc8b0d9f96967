package com.soldelio.web.sdk.model.dto.upload;

/**
 * Body of POST sso/verify (AuthService.verify). No caller builds one; the app verifies a token
 * with GET sso/verify?token= instead.
 */
public final class VerifyRequest {
}
