/*
 * Serializable pair of TPAgreement records; either field stays null until assigned.
 */
package com.jaltatia.dealer.entity;

import java.io.Serializable;

public class AgreementIndex implements Serializable {

    public TPAgreement privacyAgreementForDealerAPP;

    public TPAgreement userAgreementForDealerAPP;
}
