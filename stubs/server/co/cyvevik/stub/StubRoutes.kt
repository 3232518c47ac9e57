// Part of the backend stand-in (see StubServer.kt): the one list of its areas' routes.
package co.cyvevik.stub

/** Every area's calls; add an area's object here. */
val AREAS: List<StubRoutes> = listOf(
    BootstrapRoutes,
    LoggedOutRoutes,
    SignupRoutes,
    IdentityRoutes,
    PaymentRoutes,
    LoanRoutes,
    RepaymentRoutes,
    AccountRoutes,
)
